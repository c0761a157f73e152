/*
 * Runs the packaged agent end to end: each test compiles a small main class, starts a separate JVM
 * with -javaagent and -Daries.config, and checks the merged console output and, in one test, the
 * agent log. The first test builds an agent folder holding two core jars of different versions and
 * an upgrade folder with two versions, to check that the highest version is chosen in each case.
 * Other tests cover a missing config, the "test" agent option and JDBC wrapping through a JNDI
 * context. target/aries.jar and target/classes must already be built before these tests run.
 */
package aries.base;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts a small program with -javaagent, as a user does, from a copy of target/aries.jar with
 * module jars and an upgrade folder beside it.
 */
class JavaAgentIT {

    /**
     * The app prints whether JavaAgent can find its own class and size an array. When the real
     * control module is loaded it also prints the upgrade lookups and calls startRuntimeModule
     * three times, 1 s and then 9.5 s apart. It then polls for up to 100 × 50 ms = 5 s until the
     * runtime module replaces the placeholder, and finally resets App through the control module.
     */
    private static final String APP = "import aries.base.*;\n"
            + "import aries.base.util.BaseConfigureUtils;\n"
            + "public class App {\n"
            + "  public static void main(String[] args) throws Exception {\n"
            + "    System.out.println(\"app ran, found \" + (JavaAgent.findClass(\"App\") != null) + \", sized \" + (JavaAgent.sizeOf(new int[8]) > 0));\n"
            + "    if (!(ModuleManager.getControlModule() instanceof aries.control.ModuleMain)) return;\n"
            + "    System.out.println(\"upgrade \" + BaseConfigureUtils.findLastAgentUpload() + \" base \" + BaseConfigureUtils.findLastAgentUploadBaseModule(\"5.3\", \".10\"));\n"
            + "    IModuleMain dummy = ModuleManager.getRuntimeModule();\n"
            + "    ModuleManager.startRuntimeModule(App.class.getClassLoader());\n"
            + "    Thread.sleep(1000);\n"
            + "    ModuleManager.startRuntimeModule(App.class.getClassLoader());\n"
            + "    Thread.sleep(9500);\n"
            + "    ModuleManager.startRuntimeModule(App.class.getClassLoader());\n"
            + "    for (int i = 0; i < 100 && ModuleManager.getRuntimeModule() == dummy; i++) Thread.sleep(50);\n"
            + "    ModuleManager.getControlModule().reset(\"App\");\n"
            + "  }\n"
            + "}\n";

    /**
     * The JNDI context here is a proxy that returns the H2 data source for any call, so lookup
     * through aries.base.jdk.Context shows which object the agent hands back and which user name
     * the connection reports.
     */
    private static final String JDBC_APP = "public class JdbcApp {\n"
            + "  public static void main(String[] args) throws Exception {\n"
            + "    org.h2.jdbcx.JdbcDataSource h2 = new org.h2.jdbcx.JdbcDataSource();\n"
            + "    h2.setURL(\"jdbc:h2:mem:app\");\n"
            + "    javax.naming.Context inner = (javax.naming.Context) java.lang.reflect.Proxy.newProxyInstance(JdbcApp.class.getClassLoader(),\n"
            + "        new Class<?>[] {javax.naming.Context.class}, (p, m, a) -> h2);\n"
            + "    Object ds = new aries.base.jdk.Context(inner).lookup(\"jdbc/h2\");\n"
            + "    try (java.sql.Connection c = ((javax.sql.DataSource) ds).getConnection(\"u1\", \"\")) {\n"
            + "      System.out.println(ds.getClass().getName() + \" gave \" + c.getMetaData().getUserName());\n"
            + "    }\n"
            + "  }\n"
            + "}\n";

    /**
     * start throws only on its first call: getProperty is null and setProperty returns the old
     * value null, so the exception fires. From then on the property is set and start succeeds. The
     * transformer it installs prints only when the class argument is non-null, that is, for a
     * class being redefined.
     */
    private static final String RUNTIME_MODULE = "package aries.runtime;\n"
            + "public class ModuleMain implements aries.base.IModuleMain {\n"
            + "  public void start() {\n"
            + "    if (System.getProperty(\"started\") == null && System.setProperty(\"started\", \"once\") == null) throw new IllegalStateException(\"first start fails\");\n"
            + "    aries.base.ModuleManager.setRealTransformer((l, n, c, p, b) -> { if (c != null) System.out.println(\"transformer saw \" + n); return null; });\n"
            + "    System.out.println(\"runtime module started\");\n"
            + "  }\n"
            + "  public void stop() {}\n"
            + "  public void trigger() {}\n"
            + "  public void apply() {}\n"
            + "  public void redefine(int pointCutInfo, String key) {}\n"
            + "  public void redefine(java.util.List<String> list, int type) {}\n"
            + "  public void setIniFiles(String[] iniFiles) {}\n"
            + "  public void reset(String key) {}\n"
            + "}\n";

    @TempDir
    Path dir;

    @Test
    void startsAgentWithControlAndRuntimeModules() throws Exception {
        // The agent folder is a copy of the built jar, so the module jars and upgrade folders
        // placed beside it are found relative to that copy.
        Path agent = Files.createDirectories(dir.resolve("agent"));
        Files.copy(Path.of("target/aries.jar"), agent.resolve("aries.jar"));
        Path classes = compile("aries/runtime/ModuleMain.java", RUNTIME_MODULE);
        // 1.0.10 holds the runtime ModuleMain class, while 1.0.9 is an empty jar; the assertions
        // expect only 1.0.10 to be loaded.
        jar(agent.resolve("aries-core-1.0.10.jar"), classes, "aries/runtime/ModuleMain.class");
        jar(agent.resolve("aries-core-1.0.9.jar"), classes, null);
        // 5.3.10 must win over 5.3.9. That takes a numeric comparison of the version parts,
        // because string order would put "5.3.9" last.
        for (String version : new String[]{"5.3.9", "5.3.10"}) {
            Path upgrade = Files.createDirectories(agent.resolve("upgrade/" + version + "/agent.java"));
            Files.createFile(upgrade.resolve("aries-core-" + version + ".jar"));
        }
        Files.copy(Path.of("target/aries.jar"), agent.resolve("upgrade/5.3.10/agent.java/aries.jar"));
        Path logs = dir.resolve("logs");
        // Backslashes are turned into forward slashes, so the log_dir value has none on Windows
        // either.
        Path conf = Files.writeString(dir.resolve("aries.conf"),
                "log_dir = " + logs.toString().replace('\\', '/') + "\ndomain_id = 3\ninst_id = 7\n");

        String out = run(agent.resolve("aries.jar").toString(), conf);

        assertTrue(out.contains("Agent initialized"), out);
        assertTrue(out.contains("app ran, found true, sized true"), out);
        assertTrue(out.contains("upgrade 5.3.10 base 5.3.2.7"), out);
        assertTrue(out.contains("loading control module : " + agent.resolve("aries-core-1.0.10.jar")), out);
        assertFalse(out.contains("1.0.9.jar"), out);
        assertTrue(out.contains("runtime module started"), out);
        assertTrue(out.contains("transformer saw App"), out);
        // The log file name carries domain 3 and instance 7 from the config.
        String log = Files.readString(logs.resolve("agent_3_7.log"));
        assertTrue(log.contains("Control module started"), log);
        assertTrue(log.contains("first start fails"), log);
        // The number of occurrences is the number of split pieces minus one: of the app's three
        // startRuntimeModule calls, two are expected to log a load.
        assertEquals(2, log.split("loading runtime module").length - 1, log);
    }

    @Test
    void missingConfigLeavesAgentDisabled() throws Exception {
        // No config file exists at this path.
        String out = run("target/aries.jar", dir.resolve("missing.conf"));

        // B008 is printed and the agent does not initialize, yet the app still runs with
        // JavaAgent's helpers working.
        assertTrue(out.contains("B008"), out);
        assertFalse(out.contains("Agent initialized"), out);
        assertTrue(out.contains("app ran, found true, sized true"), out);
    }

    @Test
    void testOptionSkipsControlModule() throws Exception {
        Path conf = Files.writeString(dir.resolve("aries.conf"), "log_dir = " + dir.toString().replace('\\', '/') + "\n");

        // The "=test" agent argument initializes the agent without ever loading a control module.
        String out = run("target/aries.jar=test", conf);

        assertTrue(out.contains("Agent initialized"), out);
        assertFalse(out.contains("loading control module"), out);
        assertTrue(out.contains("app ran, found true, sized true"), out);
    }

    @Test
    void jdbcHooksSeeJavaSqlUnderTheAgent() throws Exception {
        Path conf = Files.writeString(dir.resolve("aries.conf"), "log_dir = " + dir.toString().replace('\\', '/') + "\n");

        String out = run("target/aries.jar", conf, "JdbcApp", JDBC_APP);

        assertTrue(out.contains("Agent initialized"), out);
        // H2 reports the user name upper-cased, so u1 comes back as U1, and the looked-up object
        // is the agent's DataSource wrapper.
        assertTrue(out.contains("aries.base.jdk.DataSource gave U1"), out);
    }

    private String run(String agentJar, Path conf) throws Exception {
        return run(agentJar, conf, "App", APP);
    }

    private String run(String agentJar, Path conf, String main, String source) throws Exception {
        Path app = compile(main + ".java", source);
        // The child runs on the same Java installation as the test, with the compiled app and the
        // H2 jar on its class path.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-javaagent:" + agentJar, "-Daries.config=" + conf, "-cp", app + File.pathSeparator + h2(), main)
                .redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe; a non-zero
        // exit fails the test and shows the output.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    private Path compile(String name, String source) throws Exception {
        Path src = dir.resolve("src/" + name);
        Files.createDirectories(src.getParent());
        Files.writeString(src, source);
        // Each source file gets its own classes folder, so the runtime module and the app never
        // share an output directory.
        Path classes = Files.createDirectories(dir.resolve("classes-" + src.getFileName()));
        // The sources compile against the project classes and H2; null streams leave the compiler
        // on the system defaults.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", "target/classes" + File.pathSeparator + h2(), "-d", classes.toString(), src.toString());
        assertEquals(0, rc);
        return classes;
    }

    private static void jar(Path jar, Path classes, String entry) throws Exception {
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
            // A null entry produces a valid jar with no entries, as used for the 1.0.9 jar.
            if (entry != null) {
                out.putNextEntry(new JarEntry(entry));
                Files.copy(classes.resolve(entry), out);
            }
        }
    }

    /** H2's jar, from the test class path */
    private static String h2() throws Exception {
        // The H2 driver class's code source location is turned into a file path, so it works as a
        // class path entry for both javac and the child JVM.
        return Path.of(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
}
