// Test double for bStats' Metrics (it comes before the real one on the test classpath): it keeps the charts that
// the plugin adds so that tests can read them, and sends nothing.
package org.bstats.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bstats.charts.CustomChart;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public static final List<CustomChart> CHARTS = new ArrayList<>();

    public Metrics(JavaPlugin plugin, int serviceId) {
        CHARTS.clear();
    }

    public void addCustomChart(CustomChart chart) {
        CHARTS.add(chart);
    }
}
