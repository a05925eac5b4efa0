// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath, applies the mixin configs it
// names to the game's classes as they load (sponge-mixin through java.lang.instrument), then calls
// the main entrypoints and, the client being there, the client entrypoints.
package host;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.nio.charset.StandardCharsets;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class Loader {
    public static void load() throws Exception {
        JSONObject mod = (JSONObject) new JSONParser().parse(new InputStreamReader(
                Loader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8));

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (Object config : (JSONArray) mod.get("mixins")) Mixins.addConfiguration((String) config);
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> cls, ProtectionDomain domain, byte[] bytes) {
                // Only net/minecraft/ classes are mixed here; Fabric Loader transforms every class
                // it loads, mod classes included.
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    // The JVM would swallow this and load the class unmixed.
                    e.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });

        JSONObject entrypoints = (JSONObject) mod.get("entrypoints");
        // Both entrypoint lists must be present and hold plain class names; Fabric Loader treats a
        // missing list as empty and accepts other entry forms.
        for (Object name : (JSONArray) entrypoints.get("main")) {
            ((ModInitializer) Class.forName((String) name).getConstructor().newInstance()).onInitialize();
        }
        for (Object name : (JSONArray) entrypoints.get("client")) {
            ((ClientModInitializer) Class.forName((String) name).getConstructor().newInstance()).onInitializeClient();
        }
    }
}
