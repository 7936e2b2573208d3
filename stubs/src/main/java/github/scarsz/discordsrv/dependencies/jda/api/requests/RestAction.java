// Stand-in for JDA's RestAction as relocated in DiscordSRV (written from the plugin's calls): the work happens on queue/submit.
package github.scarsz.discordsrv.dependencies.jda.api.requests;

import java.util.concurrent.CompletableFuture;

public interface RestAction<T> {
    T complete();

    default void queue() {
        complete();
    }

    default CompletableFuture<T> submit() {
        return CompletableFuture.completedFuture(complete());
    }
}
