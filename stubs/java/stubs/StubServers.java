// STAND-IN (starts the stand-ins), for tests and tries on this machine only; not shipped in the jar.
package stubs;

/**
 * STAND-INS, for tries on this machine only; not shipped in the jar. Starts the workflow engine,
 * Black Duck and Polaris stand-ins, each on its own 127.0.0.1 port, prints their addresses and
 * runs until stopped. Arguments, all optional: workflow engine token, then the three ports.
 */
public class StubServers {
    public static void main(String[] args) throws Exception {
        String token = args.length > 0 ? args[0] : "we-token";
        WorkflowEngineStub engine = new WorkflowEngineStub(token);
        BlackDuckStub blackduck = new BlackDuckStub("stubs/data/blackduck.json");
        PolarisStub polaris = new PolarisStub("stubs/data/polaris.json");
        engine.start(args.length > 1 ? Integer.parseInt(args[1]) : 8801);
        blackduck.start(args.length > 2 ? Integer.parseInt(args[2]) : 8802);
        polaris.start(args.length > 3 ? Integer.parseInt(args[3]) : 8803);
        System.out.println("Workflow engine stand-in: " + engine.url() + " (token " + token + ")");
        System.out.println("Black Duck stand-in:      " + blackduck.url() + " (data stubs/data/blackduck.json)");
        System.out.println("Polaris stand-in:         " + polaris.url() + " (data stubs/data/polaris.json)");
        Thread.currentThread().join();
    }
}
