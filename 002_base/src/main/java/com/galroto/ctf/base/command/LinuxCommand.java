package com.galroto.ctf.base.command;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Execute command based on linux platform. Linux specific commands just go on these methods.
 */
public class LinuxCommand {
  private LinuxCommand() {}

  private final static String SU_COMMAND = "runuser";
  private final static String SUDO_COMMAND = "sudo";
  private static final String RUN_COMMAND_AS_SHELL = "/bin/sh";

  @SuppressFBWarnings("SBSC_USE_STRINGBUFFER_CONCATENATION")
  public static String escapeCommand(String cmdString) {
    // Escape args
    String slashescaped = "";
    int lastIndex = 0;
    // Backslashes are doubled before quotes are escaped; in the other order, the backslashes added
    // for quotes would be doubled too. For example, a"b\ becomes a\"b\\.
    for (int index = cmdString.indexOf('\\'); index != -1; index = cmdString.indexOf('\\', lastIndex)) {
      slashescaped += cmdString.substring(lastIndex, index) + "\\\\";
      lastIndex = index + 1;
    }
    slashescaped += cmdString.substring(lastIndex);

    String result = "";
    lastIndex = 0;
    for (int index = slashescaped.indexOf('"'); index != -1; index = slashescaped.indexOf('"', lastIndex)) {
      result += slashescaped.substring(lastIndex, index) + "\\\"";
      lastIndex = index + 1;
    }
    result += slashescaped.substring(lastIndex);
    // Inside double quotes the shell still expands $ and `, so escape them too
    result = result.replace("$", "\\$").replace("`", "\\`");
    return result;
  }

  public static CommandResult runCommandAs(String username, String[] cmd, File dir, boolean login)
          throws CommandExecutionException {
    // The boolean maps only to LOGIN or NONE, never SUDO.
    return runCommandAs(username, cmd, dir, login ? Flags.LOGIN : Flags.NONE);
  }

  /**
   * Runs a command as another user.
   * 
   * @param username The user to run the command as
   * @param cmd The command to run in its tokenized form
   * @param dir The working directory
   * @param flags Combination of {@link Flags} values
   * @return The result of running the command
   */
  @SuppressFBWarnings("SBSC_USE_STRINGBUFFER_CONCATENATION")
  public static CommandResult runCommandAs(String username, String[] cmd, File dir, int flags)
          throws CommandExecutionException {
    if (cmd == null) {
      throw new CommandExecutionException("Could not execute empty command");
    }

    // Concatenate an escaped version of the command for execution as shell
    String cmdString = cmd[0];
    // cmd[0] goes in unquoted and unescaped; each further argument is escaped and wrapped in
    // double quotes so the shell sees one word.
    for (int param = 1; param < cmd.length; param++) {
      String escapedArg = escapeCommand(cmd[param]);

      cmdString += " \"" + escapedArg + "\"";
    }

    // Without a user, the tokenized array runs directly and cmdString is not used.
    if (username == null)
      return Command.runCommand(cmd, null, dir);

    List<String> command = new ArrayList<String>(cmd.length + 3);
    // sudo must come first because it is the program that launches runuser. The result reads: sudo
    // runuser -s /bin/sh -c "<cmdString>" - user.
    if ((flags & Flags.SUDO) != 0) {
      command.add(SUDO_COMMAND);
    }
    command.add(SU_COMMAND);
    command.add("-s");
    command.add(RUN_COMMAND_AS_SHELL);
    command.add("-c");
    command.add(cmdString);
    // The login marker "-" goes after the -c string and before the username.
    if ((flags & Flags.LOGIN) != 0) {
      command.add("-");
    }
    command.add(username);

    return Command.runCommand(command.stream().toArray(String[]::new), null, dir);
  }

  /**
   * These are bit values combined with |; for example, LOGIN | SUDO = 3 adds both sudo and "-".
   */
  public interface Flags {
    int NONE = 0;
    int LOGIN = 1;
    int SUDO = 2;
  }
}
