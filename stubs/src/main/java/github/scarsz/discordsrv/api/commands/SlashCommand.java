// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.commands.SlashCommand (written from the plugin's calls).
package github.scarsz.discordsrv.api.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SlashCommand {
    String path();

    boolean deferReply() default false;
}
