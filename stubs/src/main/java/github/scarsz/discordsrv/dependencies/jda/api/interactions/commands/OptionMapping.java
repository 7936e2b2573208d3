// Stand-in for JDA's OptionMapping as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.interactions.commands;

public class OptionMapping {
    private final OptionType type;
    private final String name;
    private final String value;

    public OptionMapping(OptionType type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public OptionType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** For a USER option this is the user's id. */
    public String getAsString() {
        return value;
    }
}
