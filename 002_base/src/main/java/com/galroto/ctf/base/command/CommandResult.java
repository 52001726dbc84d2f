package com.galroto.ctf.base.command;

/**
 * The exit code and the output (standard output and standard error together) of a command.
 */
public class CommandResult {

    private final int mExitCode;
    private final String mOutput;

    public CommandResult(int exitCode, String output) {
        mExitCode = exitCode;
        mOutput = output;
    }

    public int getExitCode() {
        return mExitCode;
    }

    public String getOutput() {
        return mOutput;
    }
}
