package com.galroto.ctf.base.command;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * Runs a command as a process and waits for it.
 */
public class Command {

    private Command() {
    }

    /**
     * Runs a command.
     *
     * @param cmd The command in its tokenized form
     * @param env The environment as name=value entries, or null to inherit this process's
     * @param dir The working directory, or null for this process's
     * @return The exit code and the output
     * @throws CommandExecutionException If the command could not be started or was interrupted
     */
    public static CommandResult runCommand(String[] cmd, String[] env, File dir)
            throws CommandExecutionException {
        ProcessBuilder builder = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        if (env != null) {
            Map<String, String> environment = builder.environment();
            environment.clear();
            for (String entry : env) {
                int index = entry.indexOf('=');
                environment.put(entry.substring(0, index), entry.substring(index + 1));
            }
        }
        try {
            Process process = builder.start();
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    output.write(buffer, 0, read);
                }
            }
            return new CommandResult(process.waitFor(), output.toString());
        } catch (IOException e) {
            throw new CommandExecutionException("Could not execute " + Arrays.toString(cmd), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CommandExecutionException("Interrupted while executing " + Arrays.toString(cmd), e);
        }
    }
}
