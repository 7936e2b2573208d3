// Stand-in for JDA's SlashCommandEvent as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.events.interaction;

import github.scarsz.discordsrv.dependencies.jda.api.interactions.InteractionHook;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.OptionMapping;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.OptionType;
import java.util.List;

public class SlashCommandEvent {
    private final List<OptionMapping> options;
    private final InteractionHook hook;

    /** who: how the invoking user is printed, e.g. "@Steve". */
    public SlashCommandEvent(String name, List<OptionMapping> options, String who) {
        this.options = options;
        this.hook = new InteractionHook(who, "/" + name + " reply: ");
    }

    public List<OptionMapping> getOptionsByType(OptionType type) {
        return options.stream().filter(o -> o.getType() == type).toList();
    }

    public InteractionHook getHook() {
        return hook;
    }
}
