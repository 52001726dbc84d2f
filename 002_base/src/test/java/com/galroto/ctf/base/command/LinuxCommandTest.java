/*
 * Runs real processes through LinuxCommand, so these tests need a Linux host with id, pwd, false
 * and printf on the path. The test that switches users is skipped by assumeTrue unless the JVM
 * runs as root, which is uid 0 as read from id -u.
 */
package com.galroto.ctf.base.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.Test;

public class LinuxCommandTest {

    private static boolean isRoot() throws Exception {
        return "0".equals(Command.runCommand(new String[] {"id", "-u"}, null, null).getOutput().trim());
    }

    @Test
    public void escapesBackslashesQuotesAndShellExpansion() {
        // The input a"b\ $HOME `id` must come back with each double quote, backslash, dollar sign
        // and backtick preceded by a backslash, while the space stays as it is.
        assertEquals("a\\\"b\\\\ \\$HOME \\`id\\`", LinuxCommand.escapeCommand("a\"b\\ $HOME `id`"));
    }

    @Test
    public void runsACommandDirectlyInTheGivenDirectory() throws Exception {
        CommandResult result = LinuxCommand.runCommandAs(null, new String[] {"pwd"}, new File("/tmp"), false);
        assertEquals(0, result.getExitCode());
        assertEquals("/tmp", result.getOutput().trim());
        assertNotEquals(0, LinuxCommand.runCommandAs(null, new String[] {"false"}, null, false).getExitCode());
    }

    @Test
    public void runsACommandAsAnotherUserWithItsArgumentsKeptWhole() throws Exception {
        assumeTrue(isRoot());
        CommandResult result = LinuxCommand.runCommandAs("nobody",
                new String[] {"printf", "%s|%s", "it's \"$HOME\"", "two words"}, new File("/"), true);
        assertEquals(result.getOutput(), 0, result.getExitCode());
        assertTrue(result.getOutput(), result.getOutput().endsWith("it's \"$HOME\"|two words"));
        assertEquals("nobody", LinuxCommand.runCommandAs("nobody", new String[] {"id", "-un"}, null,
                LinuxCommand.Flags.NONE).getOutput().trim());
    }

    @Test(expected = CommandExecutionException.class)
    public void aCommandThatCannotStartIsAnExecutionException() throws Exception {
        LinuxCommand.runCommandAs(null, new String[] {"/no/such/program"}, null, false);
    }

    @Test(expected = CommandExecutionException.class)
    public void aMissingCommandIsRefused() throws Exception {
        LinuxCommand.runCommandAs("nobody", null, null, false);
    }
}
