// Stand-in host: the Java agent that applies mespawn's mixins as classes load (Fabric Loader's job in the game).
package net.jalremex.stubhost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.jalremex.stubhost.mixin.HostMixinService;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Boots Mixin, registers the mixin configs named by every fabric.mod.json on the class path and applies
 * them to classes of the system class loader as they load. A class whose mixins fail still loads, but its
 * static initializer throws an Error naming the failure, so its first use fails loudly.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/google/", "net/jalremex/stubhost/MixinAgent", "net/jalremex/stubhost/mixin/",
    };

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        HostMixinService.gotoDefaultPhase();
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).createTransformer();
        inst.addTransformer(new MixinTransformer(transformer));
    }

    /** Every fabric.mod.json on the class path, parsed: the mods as Fabric Loader would find them. */
    static List<JsonObject> modFiles() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
        return mods;
    }

    /** The "mixins" entries (config file names) of every mod. */
    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : modFiles()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    configs.add(config.getAsString());
                }
            }
        }
        return configs;
    }

    private static final class MixinTransformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;

        MixinTransformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                ProtectionDomain domain, byte[] bytes) {
            if (className == null || redefined != null || loader != ClassLoader.getSystemClassLoader()) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            String name = className.replace('/', '.');
            try {
                return transformer.transformClassBytes(name, name, bytes);
            } catch (Throwable t) {
                String message = "Mixin failed on " + name + ": " + causes(t);
                System.err.println("[mixin agent] " + message + " (the class will fail to initialize)");
                return failingClass(bytes, message);
            }
        }
    }

    /** The throwable and its causes, on one line (Mixin's own message is often just "critical error"). */
    private static String causes(Throwable t) {
        StringBuilder text = new StringBuilder(t.toString());
        for (Throwable c = t.getCause(); c != null && text.length() < 8000; c = c.getCause()) {
            text.append(" / caused by ").append(c);
        }
        return text.length() > 8000 ? text.substring(0, 8000) + "..." : text.toString();
    }

    /** The original class, with a static initializer that only throws an Error carrying the message. */
    private static byte[] failingClass(byte[] bytes, String message) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        node.methods.removeIf(m -> m.name.equals("<clinit>"));
        MethodNode clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        InsnList code = clinit.instructions;
        code.add(new TypeInsnNode(Opcodes.NEW, "java/lang/Error"));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode(message));
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/lang/Error", "<init>", "(Ljava/lang/String;)V", false));
        code.add(new InsnNode(Opcodes.ATHROW));
        node.methods.add(clinit);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
