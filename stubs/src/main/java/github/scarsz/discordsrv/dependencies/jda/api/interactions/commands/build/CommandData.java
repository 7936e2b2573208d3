// Stand-in for JDA's CommandData as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.build;

import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.OptionType;
import java.util.ArrayList;
import java.util.List;

public class CommandData {
    public record Option(OptionType type, String name, String description, boolean required) {
    }

    private final String name;
    private final List<Option> options = new ArrayList<>();

    public CommandData(String name, String description) {
        this.name = name;
    }

    /**
     * There is no check here; JDA throws when a required option follows an optional one.
     */
    public CommandData addOption(OptionType type, String name, String description, boolean required) {
        options.add(new Option(type, name, description, required));
        return this;
    }

    public String getName() {
        return name;
    }

    public List<Option> getOptions() {
        return options;
    }
}
