// Stand-in for Fabric API's ClientPlayNetworking: client-side receivers, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** Through the C2S codec to the server, as the client's own player. */
    public static void send(class_8710 payload) {
        class_3222 player = class_310.method_1551().player();
        if (player == null) throw new IllegalStateException("the client is not connected");
        class_8710 arrived = PayloadTypeRegistry.playC2S().roundTrip(payload, new class_9129());
        ServerPlayNetworking.deliver(player, arrived);
    }

    /** Host-side: a payload the server sent to {@code player}; only that player's client gets it. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(class_3222 player, T payload) {
        class_310 client = class_310.method_1551();
        if (client.player() != player) return;
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, () -> client);
    }

    /** Host-side: forgets every receiver, so a test can start a fresh host. */
    public static void clear() {
        RECEIVERS.clear();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
