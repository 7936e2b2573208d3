/*
 * Sets up five players with different souls through console commands, then asks every chart
 * registered in Metrics.CHARTS for its request JSON and compares the whole list at once. The
 * lambda passed as error handler rethrows any reported problem as an AssertionError, so a chart
 * failing to build fails the test instead of being skipped. The expected list fixes both each
 * chart's counts and the order in which the charts were registered.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.bstats.bukkit.Metrics;
import org.junit.jupiter.api.Test;

/** Job 26: the bStats charts count the holders' souls. */
class MetricsChartsTest extends ConsoleTest {

    @Test
    void chartsCountSoulsByTraitDualityInversionAndRace() {
        // The players cover a first-share soul, a traitless soul, an inverted soul that then
        // becomes a Bête Noire, a born monster, and a 50/50 soul.
        run("join Al", "Al /regeneratesoul 100 0 0 0 0 0", "join Bo", "Bo /regeneratesoul 0 0 0 0 0 0",
                "join Cy op", "Cy /regeneratesoul 0 100 0 0 0 0", "Cy /setinverted", "Cy /gtdebug betenoire",
                "join Di op", "Di /gtdebug bornmonster", "join Ed", "Ed /regeneratesoul 0 0 50 50 0 0");
        List<String> charts = Metrics.CHARTS.stream()
                .map(c -> String.valueOf(c.getRequestJsonObject((m, e) -> { throw new AssertionError(m, e); }, true)))
                .collect(Collectors.toList());
        // The race chart nests one count per Bête Noire kind and a traited/traitless split for
        // humans; only one Corruption Bête Noire is expected, and the monster is not counted in
        // the human split.
        assertEquals(List.of(
                "{\"chartId\":\"trait_distribution\",\"data\":{\"values\":{\"Justice\":1,\"Patience\":1,\"Bravery\":1,\"Kindness\":1,\"Traitless\":1}}}",
                "{\"chartId\":\"dual_trait_percent\",\"data\":{\"values\":{\"Non Dual-Traited\":3,\"Dual-Traited\":1}}}",
                "{\"chartId\":\"inverted_percent\",\"data\":{\"values\":{\"Non Inverted\":3,\"Inverted\":1}}}",
                "{\"chartId\":\"race_distribution\",\"data\":{\"values\":{\"Bête Noires\":{\"Apathy\":0,\"Fear\":0,\"Corruption\":1,"
                        + "\"Impulsion\":0,\"Cruelty\":0,\"Deceit\":0},\"Humans\":{\"Traited\":2,\"Traitless\":1}}}}"), charts);
    }
}
