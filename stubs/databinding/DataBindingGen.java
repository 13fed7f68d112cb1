/*
 * Build-time stand-in for Android's data-binding compiler, which only runs inside the Android
 * Gradle plugin (not available to this Maven build). Own code, written from the app's callers and
 * the given binding classes.
 *
 *   java stubs/databinding/DataBindingGen.java <res-in> <res-out> <java-out> <src-java>
 *
 * 1. Copies res-in to res-out (fresh). Each layout whose root is <layout> is written stripped to
 *    its single root view, tagged android:tag="layout/<name>_0"; every other ViewGroup that
 *    directly holds an <include> of a data-binding layout is tagged "binding_N".
 * 2. Writes into java-out (fresh) XxxBinding / XxxBindingImpl for each data-binding layout, plus
 *    com.galnotia.user.BR (ids read from the mapper's InnerBrLookup),
 *    androidx.databinding.DataBindingComponent and androidx.databinding.DataBinderMapperImpl.
 *    A class that src-java already declares is not written; for a layout whose Binding or
 *    BindingImpl is given, neither is written.
 * Slots of mapBindings: root 0, binding_N views 1..k, then includes, then the other id'd views.
 */

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Runs once through main, in a fixed order. Every layout is parsed first, so the names and
 * data-binding status of all layouts are known before any layout is analyzed. This matters because
 * walk reads the static layouts and bindingLayouts maps to type each include. Each data-binding
 * layout then goes through analyze, strip and write, and its Layout model feeds binding and impl,
 * whose text emit writes unless readGiven already recorded that class. The static maps, given and
 * written are shared by every method and never cleared. A layout from a qualified folder such as
 * layout-land is used only when no plain layout folder holds that name.
 */
public class DataBindingGen {
    static final String APP = "com.galnotia.user";
    static final String PKG = APP + ".databinding";

    enum Kind { ROOT, TAGGED, INCLUDE, ID }

    /** One view that gets a slot in the bindings array. */
    static class Bound {
        Kind kind;
        Element el;
        String id;       // first use of an @+id/ / @id/ name, else null
        String field;    // public field name (from id) or null
        String type;     // Java type of the slot
        String include;  // included data-binding layout name, for INCLUDE
        int slot;

        String member() { return field != null ? field : "boundView" + slot; }
    }

    static class Layout {
        String name;
        Element root;
        Map<String, String> variables = new LinkedHashMap<>();
        List<Bound> bound = new ArrayList<>();
        List<Bound> tagged = new ArrayList<>();
    }

    static final Map<String, Document> layouts = new TreeMap<>(); // name -> default-folder layout
    static final Set<String> bindingLayouts = new HashSet<>();     // names of data-binding layouts
    static final Set<String> given = new HashSet<>();              // classes declared in src
    static int written;

    public static void main(String[] args) throws Exception {
        Path resIn = Paths.get(args[0]), resOut = Paths.get(args[1]);
        Path javaOut = Paths.get(args[2]), src = Paths.get(args[3]);
        delete(resOut);
        delete(javaOut);
        readGiven(src);

        List<Path> files;
        try (Stream<Path> s = Files.walk(resIn)) {
            files = s.filter(Files::isRegularFile).sorted().toList();
        }
        Map<Path, Document> docs = new LinkedHashMap<>();
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            if (isLayoutFile(resIn, f)) {
                Document d = parse(f);
                docs.put(f, d);
                String name = baseName(f);
                if (folder.equals("layout") || !layouts.containsKey(name)) layouts.put(name, d);
                if (isBinding(d)) bindingLayouts.add(name);
            }
        }

        int stripped = 0;
        Map<String, Layout> models = new LinkedHashMap<>();
        for (Path f : files) {
            Path out = resOut.resolve(resIn.relativize(f));
            Files.createDirectories(out.getParent());
            Document d = docs.get(f);
            if (d == null || !isBinding(d)) {
                Files.copy(f, out);
                continue;
            }
            String folder = f.getParent().getFileName().toString();
            Layout l = analyze(baseName(f), d.getDocumentElement());
            strip(d, l, folder);
            write(d, out);
            stripped++;
            if (folder.equals("layout") || !models.containsKey(l.name)) models.put(l.name, l);
        }

        Map<String, Integer> br = readBr(src.resolve(APP.replace('.', '/') + "/DataBinderMapperImpl.java"));
        for (Layout l : models.values()) {
            String cls = className(l.name);
            if (given.contains(PKG + "." + cls) || given.contains(PKG + "." + cls + "Impl")) continue;
            for (String v : l.variables.keySet()) {
                if (!br.containsKey(v)) throw new IllegalStateException(
                        "layout " + l.name + ": variable '" + v + "' has no BR id in the mapper's InnerBrLookup");
            }
            emit(javaOut, PKG, cls, binding(l, cls));
            emit(javaOut, PKG, cls + "Impl", impl(l, cls));
        }
        StringBuilder ids = new StringBuilder();
        br.forEach((k, v) -> ids.append("    public static final int %s = %d;\n".formatted(k, v)));
        emit(javaOut, APP, "BR", """
            package %s;

            /** Variable ids, equal to DataBinderMapperImpl.InnerBrLookup. */
            public class BR {
            %s}
            """.formatted(APP, ids));
        emit(javaOut, "androidx.databinding", "DataBindingComponent", """
            package androidx.databinding;

            /** Empty: the app has no instance binding adapters. */
            public interface DataBindingComponent {
            }
            """);
        emit(javaOut, "androidx.databinding", "DataBinderMapperImpl", """
            package androidx.databinding;

            /** The mapper DataBindingUtil loads: merges the app module's mapper. */
            public class DataBinderMapperImpl extends MergedDataBinderMapper {
                DataBinderMapperImpl() {
                    addMapper(new %s.DataBinderMapperImpl());
                }
            }
            """.formatted(APP));
        System.out.printf("DataBindingGen: %d layouts stripped, %d classes written to %s%n",
                stripped, written, javaOut);
    }

    // ---- layouts ----

    static boolean isLayoutFile(Path resIn, Path f) {
        return resIn.relativize(f).getNameCount() == 2 && f.toString().endsWith(".xml")
                && f.getParent().getFileName().toString().matches("layout(-.*)?");
    }

    static boolean isBinding(Document d) {
        return d != null && d.getDocumentElement().getTagName().equals("layout");
    }

    static boolean isBindingInclude(Element e) {
        return e.getTagName().equals("include") && bindingLayouts.contains(includedName(e));
    }

    static String includedName(Element include) {
        String ref = include.getAttribute("layout");
        return ref.substring(ref.indexOf('/') + 1);
    }

    /** Finds the variables and the views that get slots, and assigns the slots. */
    static Layout analyze(String name, Element layout) {
        Layout l = new Layout();
        l.name = name;
        for (Element c : children(layout)) {
            if (c.getTagName().equals("data")) {
                for (Element v : children(c)) {
                    if (!v.getTagName().equals("variable")) continue;
                    l.variables.put(v.getAttribute("name"), v.getAttribute("type"));
                }
            } else if (l.root == null) {
                l.root = c;
            }
        }
        walk(l, l.root, new HashSet<>());
        int slot = 0;
        for (Kind k : Kind.values()) {
            for (Bound b : l.bound) if (b.kind == k) b.slot = slot++;
        }
        l.bound.sort(Comparator.comparingInt(b -> b.slot));
        return l;
    }

    static void walk(Layout l, Element e, Set<String> ids) {
        String tag = e.getTagName();
        if (tag.equals("tag") || tag.equals("requestFocus")) return;
        Bound b = new Bound();
        b.el = e;
        String id = e.getAttribute("android:id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            id = id.substring(id.indexOf('/') + 1);
            if (ids.add(id)) b.id = id;
        }
        boolean holdsInclude = children(e).stream().anyMatch(DataBindingGen::isBindingInclude);
        if (e == l.root) b.kind = Kind.ROOT;
        else if (holdsInclude) b.kind = Kind.TAGGED;
        else if (isBindingInclude(e)) b.kind = Kind.INCLUDE;
        else if (b.id != null) b.kind = Kind.ID;
        if (b.kind == Kind.INCLUDE) {
            b.include = includedName(e);
            b.type = className(b.include);
        } else if (tag.equals("include")) {
            Document d = layouts.get(includedName(e));
            if (d == null) {
                System.err.println("DataBindingGen: " + l.name + " includes missing " + e.getAttribute("layout"));
            }
            Element r = d == null ? null : d.getDocumentElement();
            b.type = r == null || r.getTagName().equals("merge") ? "android.view.View" : viewType(r);
        } else {
            b.type = viewType(e);
        }
        if (b.kind != null) {
            b.field = b.id == null ? null : camel(b.id);
            l.bound.add(b);
            if (b.kind == Kind.TAGGED) l.tagged.add(b);
        }
        if (!tag.equals("include")) for (Element c : children(e)) walk(l, c, ids);
    }

    static String viewType(Element e) {
        String t = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
        if (t.contains(".")) return t;
        if (t.equals("WebView")) return "android.webkit.WebView";
        if (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(t)) return "android.view." + t;
        return "android.widget." + t;
    }

    /** Replaces <layout> by its root view, which takes the namespaces and the tags. */
    static void strip(Document d, Layout l, String folder) {
        // The Android data-binding compiler also removes @{...} expressions from attributes and
        // tags every view that carries one as binding_N. This stub leaves expression attributes as
        // they are and tags only the root and the ViewGroups that hold a data-binding include.
        Element layout = d.getDocumentElement();
        NamedNodeMap attrs = layout.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getName().startsWith("xmlns")) l.root.setAttribute(a.getName(), a.getValue());
        }
        l.root.setAttribute("android:tag", folder + "/" + l.name + "_0");
        for (int i = 0; i < l.tagged.size(); i++) l.tagged.get(i).el.setAttribute("android:tag", "binding_" + (i + 1));
        layout.removeChild(l.root);
        d.replaceChild(l.root, layout);
    }

    // ---- Java ----

    static String binding(Layout l, String cls) {
        StringBuilder decl = new StringBuilder(), params = new StringBuilder(), assign = new StringBuilder();
        StringBuilder accessors = new StringBuilder();
        for (Bound b : l.bound) {
            if (b.field == null) continue;
            decl.append("    @NonNull\n    public final %s %s;\n\n".formatted(b.type, b.field));
            params.append(",\n            %s %s".formatted(b.type, b.field));
            assign.append("        this.%s = %s;\n".formatted(b.field, b.field));
        }
        l.variables.forEach((n, t) -> {
            // The Android compiler names this protected field with an m prefix, so variable foo
            // becomes mFoo. This stub uses the variable name itself, so code that reads the field
            // must use the plain name.
            decl.append("    @Bindable\n    protected %s %s;\n\n".formatted(t, n));
            accessors.append("""

                    public abstract void set%1$s(@Nullable %2$s %3$s);

                    @Nullable
                    public %2$s get%1$s() {
                        return %3$s;
                    }
                """.formatted(cap(n), t, n));
        });
        return """
            package %1$s;

            import android.view.LayoutInflater;
            import android.view.View;
            import android.view.ViewGroup;
            import androidx.annotation.NonNull;
            import androidx.annotation.Nullable;
            import androidx.databinding.Bindable;
            import androidx.databinding.DataBindingUtil;
            import androidx.databinding.ViewDataBinding;
            import %8$s.R;

            /** Binding of layout/%2$s, generated by stubs/databinding/DataBindingGen. */
            public abstract class %3$s extends ViewDataBinding {
            %4$s    protected %3$s(Object _bindingComponent, View _root, int _localFieldCount%5$s) {
                    super(_bindingComponent, _root, _localFieldCount);
            %6$s    }
            %7$s
                @NonNull
                public static %3$s inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                        boolean attachToRoot) {
                    return ViewDataBinding.<%3$s>inflateInternal(inflater, R.layout.%2$s, root, attachToRoot,
                            DataBindingUtil.getDefaultComponent());
                }

                @NonNull
                public static %3$s inflate(@NonNull LayoutInflater inflater) {
                    return inflate(inflater, null, false);
                }

                public static %3$s bind(@NonNull View view) {
                    return (%3$s) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.%2$s);
                }
            }
            """.formatted(PKG, l.name, cls, decl, params, assign, accessors, APP);
    }

    static String impl(Layout l, String cls) {
        List<Bound> includes = l.bound.stream().filter(b -> b.kind == Kind.INCLUDE).toList();
        List<Bound> ids = l.bound.stream().filter(b -> b.kind == Kind.ID).toList();
        StringBuilder init = new StringBuilder();
        if (includes.isEmpty()) {
            init.append("        sIncludes = null;\n");
        } else {
            init.append("        sIncludes = new ViewDataBinding.IncludedLayouts(%d);\n".formatted(l.bound.size()));
            Map<Node, List<Bound>> byParent = new LinkedHashMap<>();
            for (Bound b : includes) byParent.computeIfAbsent(b.el.getParentNode(), k -> new ArrayList<>()).add(b);
            byParent.forEach((parent, list) -> init.append("""
                        sIncludes.setIncludes(%d,
                            new String[] {%s},
                            new int[] {%s},
                            new int[] {%s});
                """.formatted(l.bound.stream().filter(b -> b.el == parent).findFirst().get().slot,
                    join(list, b -> "\"" + b.include + "\""), join(list, b -> "" + b.slot),
                    join(list, b -> "R.layout." + b.include))));
        }
        init.append("        sViewsWithIds = %s;\n".formatted(ids.isEmpty() ? "null" : "new SparseIntArray()"));
        for (Bound b : ids) init.append("        sViewsWithIds.put(R.id.%s, %d);\n".formatted(b.id, b.slot));

        StringBuilder decl = new StringBuilder(), args = new StringBuilder(), ctor = new StringBuilder();
        for (Bound b : l.bound) {
            if (b.field != null) {
                args.append("\n            , (%s) bindings[%d]".formatted(b.type, b.slot));
            } else {
                decl.append("    @NonNull\n    private final %s %s;\n\n".formatted(b.type, b.member()));
                ctor.append("        this.%s = (%s) bindings[%d];\n".formatted(b.member(), b.type, b.slot));
            }
        }
        for (Bound b : includes) ctor.append("        setContainedBinding(this.%s);\n".formatted(b.member()));
        for (Bound b : l.bound) {
            if (b.kind == Kind.ROOT || b.kind == Kind.TAGGED) {
                ctor.append("        this.%s.setTag(null);\n".formatted(b.member()));
            }
        }

        StringBuilder setters = new StringBuilder(), setVariable = new StringBuilder();
        // Setters built here only store the value, while those from the Android compiler also mark
        // the binding dirty, call notifyPropertyChanged and request a rebind when the variable is
        // used in an expression. In the same way, executeBindings here only clears dirtyFlags and
        // runs the included bindings, and onFieldChange always returns false. As a result,
        // variable values are held but never written into any view.
        l.variables.forEach((n, t) -> {
            setters.append("""

                    @Override
                    public void set%1$s(@Nullable %2$s %3$s) {
                        this.%3$s = %3$s;
                    }
                """.formatted(cap(n), t, n));
            setVariable.append("""
                        if (BR.%3$s == variableId) {
                            set%1$s((%2$s) variable);
                            return true;
                        }
                """.formatted(cap(n), t, n));
        });
        String owner = "", execute = "", invalidate = "";
        for (Bound b : includes) {
            owner += "        %s.setLifecycleOwner(lifecycleOwner);\n".formatted(b.member());
            execute += "        ViewDataBinding.executeBindingsOn(%s);\n".formatted(b.member());
            invalidate += "        %s.invalidateAll();\n".formatted(b.member());
        }
        String pending = includes.isEmpty() ? "false"
                : join(includes, b -> b.member() + ".hasPendingBindings()").replace(", ", "\n            || ");

        return """
            package %1$s;

            import android.util.SparseIntArray;
            import android.view.View;
            import androidx.annotation.NonNull;
            import androidx.annotation.Nullable;
            import androidx.databinding.DataBindingComponent;
            import androidx.databinding.ViewDataBinding;
            import androidx.lifecycle.LifecycleOwner;
            import %2$s.BR;
            import %2$s.R;

            /** Binding of layout/%3$s, generated by stubs/databinding/DataBindingGen. */
            public class %4$sImpl extends %4$s {
                @Nullable
                private static final ViewDataBinding.IncludedLayouts sIncludes;

                @Nullable
                private static final SparseIntArray sViewsWithIds;

                static {
            %5$s    }

            %6$s    private long dirtyFlags = -1L;

                public %4$sImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
                    this(bindingComponent, root, mapBindings(bindingComponent, root, %7$d, sIncludes, sViewsWithIds));
                }

                private %4$sImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    super(bindingComponent, root, 0%8$s);
            %9$s        setRootTag(root);
                    invalidateAll();
                }
            %10$s
                @Override
                public boolean setVariable(int variableId, @Nullable Object variable) {
            %11$s        return false;
                }

                @Override
                public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
                    super.setLifecycleOwner(lifecycleOwner);
            %12$s    }

                @Override
                protected void executeBindings() {
                    synchronized (this) {
                        dirtyFlags = 0L;
                    }
            %13$s    }

                @Override
                public boolean hasPendingBindings() {
                    synchronized (this) {
                        if (dirtyFlags != 0) {
                            return true;
                        }
                    }
                    return %14$s;
                }

                @Override
                public void invalidateAll() {
                    synchronized (this) {
                        dirtyFlags = 1L;
                    }
            %15$s        requestRebind();
                }

                @Override
                protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                    return false;
                }
            }
            """.formatted(PKG, APP, l.name, cls, init, decl, l.bound.size(), args, ctor, setters, setVariable,
                owner, execute, pending, invalidate);
    }

    static Map<String, Integer> readBr(Path mapper) throws IOException {
        String text = Files.readString(mapper);
        int from = text.indexOf("class InnerBrLookup");
        int to = text.indexOf("class ", from + 20);
        Matcher m = Pattern.compile("sKeys\\.put\\((\\d+),\\s*\"(\\w+)\"\\)")
                .matcher(text.substring(from, to < 0 ? text.length() : to));
        Map<String, Integer> br = new LinkedHashMap<>();
        while (m.find()) br.put(m.group(2), Integer.parseInt(m.group(1)));
        return br;
    }

    // ---- helpers ----

    /** Records the fully-qualified name of every Java class file under src. */
    static void readGiven(Path src) throws IOException {
        Pattern pkg = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = pkg.matcher(Files.readString(f));
                given.add((m.find() ? m.group(1) + "." : "") + f.getFileName().toString().replace(".java", ""));
            }
        }
    }

    static void emit(Path javaOut, String pkg, String cls, String code) throws IOException {
        if (given.contains(pkg + "." + cls)) return;
        Path f = javaOut.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, code);
        written++;
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c) list.add(c);
        }
        return list;
    }

    static String join(List<Bound> list, java.util.function.Function<Bound, String> f) {
        return String.join(", ", list.stream().map(f).toList());
    }

    /** snake_case to camelCase; a name already in camelCase stays. */
    static String camel(String s) {
        String[] parts = s.split("_");
        StringBuilder b = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].isEmpty()) b.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
        }
        return b.toString();
    }

    static String cap(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    static String className(String layout) {
        return cap(camel(layout)) + "Binding";
    }

    static String baseName(Path f) {
        String n = f.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    static Document parse(Path f) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path out) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        Files.writeString(out, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + w + "\n");
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
