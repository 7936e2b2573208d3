// Stand-in for what players see: one printed line per message (no real CraftBukkit counterpart).
package org.bukkit.craftbukkit.v1_20_R2.util;

import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;

/**
 * Prints each message as one "[who] kind: text" line to a replaceable stream. plain flattens
 * Adventure components, writing translatable ones as their key plus bracketed arguments, and
 * logger prints its records through print.
 */
public final class Out {
    public static PrintStream stream = System.out;

    private Out() {}

    public static void print(String who, String kind, String text) {
        stream.println("[" + who + "] " + kind + ": " + text);
        stream.flush();
    }

    public static String strip(String text) {
        return text == null ? null : text.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }

    public static String plain(Component component) {
        if (component == null) return "";
        StringBuilder sb = new StringBuilder();
        if (component instanceof TextComponent text) {
            sb.append(strip(text.content()));
        } else if (component instanceof TranslatableComponent tr) {
            sb.append(tr.key());
            if (!tr.args().isEmpty()) {
                sb.append('(');
                for (int i = 0; i < tr.args().size(); i++) sb.append(i == 0 ? "" : ", ").append(plain(tr.args().get(i)));
                sb.append(')');
            }
        }
        for (Component child : component.children()) sb.append(plain(child));
        return sb.toString();
    }

    /** A logger whose records print as `[server] log: [prefix] message`; stack traces go to stderr. */
    public static Logger logger(String prefix) {
        Logger logger = new Logger(prefix == null ? "Minecraft" : prefix, null) {};
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                String msg = r.getParameters() == null ? r.getMessage() : java.text.MessageFormat.format(r.getMessage(), r.getParameters());
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + " ";
                print("server", "log", level + (prefix == null ? "" : "[" + prefix + "] ") + msg
                        + (r.getThrown() == null ? "" : " (" + r.getThrown() + ")"));
                if (r.getThrown() != null) r.getThrown().printStackTrace();
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        return logger;
    }
}
