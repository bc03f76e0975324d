/* Part of the Unity stand-in's console: the app's memory as a new process has it. The JVM keeps a class's static
   state as long as the class lives, so where Android starts a new process (Robolectric's for each test and for the
   console, and each later boot) this gives every class of the app's own (com.jaltania, com.ly, com.torrevan,
   com.soldetix, com.tormerel) that has run its static initializer the state that a new process gives it (fresh()
   below). The phone's files, preferences and database, and the server stand-in, are not the app's memory: they
   last. Robolectric creates the manifest's application as this subclass of it (robolectric.properties), which
   starts with a new process's memory. */
package standin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.ly.sdk.LYApplication;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class NewProcess extends LYApplication {
    private static final ClassLoader loader = NewProcess.class.getClassLoader();
    private static Set<String> appClasses;

    /** Android attaches the application to its context first thing in a new process. */
    @Override
    public void attachBaseContext(Context base) {
        try {
            freshStatics();
        } catch (Exception e) {
            throw new IllegalStateException("the app's static state", e);
        }
        super.attachBaseContext(base);
    }

    /** A later start, in a new process: the application is attached to its context again, then created. */
    public static void start(Application app) {
        Context base = app.getBaseContext();
        ReflectionHelpers.setField(ContextWrapper.class, app, "mBase", null);
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ReflectionHelpers.ClassParameter.from(Context.class, base));
        app.onCreate();
    }

    private static void freshStatics() throws Exception {
        if (appClasses == null) {
            Path root = Paths.get(loader.getResource("com/ly/sdk/LYApplication.class").toURI()).getParent().getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                appClasses = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                        .filter(name -> name.matches("com\\.(jaltania|ly|torrevan|soldetix|tormerel)\\..*")).collect(Collectors.toSet());
            }
        }
        Set<String> done = new HashSet<>();
        for (String name : appClasses) {
            fresh(name, done);
        }
    }

    private static sun.misc.Unsafe unsafe() {
        return ReflectionHelpers.getStaticField(sun.misc.Unsafe.class, "theUnsafe");
    }

    /** The class's static state as a new process has it, once its initializer has run there: each static field that
        is not final gets its default, then the initializer runs again; the classes it uses are done first. A final
        field keeps its object (compiled code may hold it, and a singleton there is built once, with what its
        building does), but a collection, map or array there gets the initializer's elements back. A class not yet
        initialized is as new; an enum's constants and a class of final objects alone have nothing to reset. */
    private static void fresh(String name, Set<String> done) throws Exception {
        if (!appClasses.contains(name) || !done.add(name)) {
            return;
        }
        Class<?> cls;
        try {
            cls = Class.forName(name, false, loader);
        } catch (LinkageError e) {
            return;
        }
        if (cls.isEnum() || cls.isInterface() || unsafe().shouldBeInitialized(cls)
                || Arrays.stream(cls.getDeclaredFields()).noneMatch(f -> Modifier.isStatic(f.getModifiers()) && (!Modifier.isFinal(f.getModifiers()) || isData(f.getType())))) {
            return;
        }
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, 0);
        }
        MethodNode init = node.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElse(null);
        for (AbstractInsnNode insn = init == null ? null : init.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            String owner = insn instanceof FieldInsnNode ? ((FieldInsnNode) insn).owner : insn instanceof MethodInsnNode ? ((MethodInsnNode) insn).owner
                    : insn instanceof TypeInsnNode ? ((TypeInsnNode) insn).desc : null;
            if (owner != null) {
                fresh(owner.replace('/', '.'), done);
            }
        }
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType().isPrimitive() ? ReflectionHelpers.defaultValueForType(field.getType().getName()) : null);
            }
        }
        if (init == null) {
            return;
        }
        // The initializer's code in a class of the same nest; a value for a final field goes to fill().
        for (AbstractInsnNode insn : init.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.PUTSTATIC && ((FieldInsnNode) insn).owner.equals(node.name)
                    && Modifier.isFinal(cls.getDeclaredField(((FieldInsnNode) insn).name).getModifiers())) {
                FieldInsnNode put = (FieldInsnNode) insn;
                InsnList fill = new InsnList();
                int size = Type.getType(put.desc).getSize();
                if (put.desc.startsWith("L") || put.desc.startsWith("[")) {
                    fill.add(new LdcInsnNode(Type.getObjectType(node.name)));
                    fill.add(new LdcInsnNode(put.name));
                    fill.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "standin/NewProcess", "fill", "(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;)V", false));
                } else {
                    fill.add(new InsnNode(size == 2 ? Opcodes.POP2 : Opcodes.POP));
                }
                init.instructions.insert(insn, fill);
                init.instructions.remove(insn);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(node.version, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, node.name + "$Fresh", null, "java/lang/Object", null);
        init.name = "run";
        init.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
        init.accept(writer);
        writer.visitEnd();
        MethodHandles.privateLookupIn(cls, MethodHandles.lookup()).defineHiddenClass(writer.toByteArray(), true, MethodHandles.Lookup.ClassOption.NESTMATE)
                .lookupClass().getMethod("run").invoke(null);
    }

    private static boolean isData(Class<?> type) {
        return Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type) || type.isArray();
    }

    /** A final field's collection, map or array takes the initializer's elements; any other object stays as it is. */
    @SuppressWarnings({"unchecked", "unused"})
    public static void fill(Object value, Class<?> owner, String name) {
        Object old = ReflectionHelpers.getStaticField(owner, name);
        if (old == null || old == value || !isData(old.getClass())) {
            return;
        }
        if (old instanceof Collection) {
            ((Collection<Object>) old).clear();
            ((Collection<Object>) old).addAll((Collection<Object>) value);
        } else if (old instanceof Map) {
            ((Map<Object, Object>) old).clear();
            ((Map<Object, Object>) old).putAll((Map<Object, Object>) value);
        } else {
            System.arraycopy(value, 0, old, 0, java.lang.reflect.Array.getLength(old));
        }
    }
}
