package com.jalrivik.start;

import com.jalrivik.backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the backend stand-in and the app under Robolectric, from the manifest's launcher, and
 * takes commands one a line from the file named by the first argument, or from standard input.
 * Run: mvn -q test-compile exec:exec@launch [-Dstart.args=FILE]
 */
public class Start {

    /** The system property that carries the command file into the Robolectric sandbox ("-": standard input). */
    static final String COMMANDS = "start.commands";

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0].trim() : "";
        if (file.isEmpty() || file.startsWith("${")) {
            file = "-"; // no -Dstart.args given
        }
        System.setProperty(COMMANDS, file);
        // Before the application exists: BaseApplication reads the server base while it starts.
        Backend.start();
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[start] failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        Backend.stopCurrent();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
