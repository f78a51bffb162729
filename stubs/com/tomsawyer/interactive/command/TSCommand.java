// Stand-in for the commercial graph library's command (com.tomsawyer.interactive.command).
package com.tomsawyer.interactive.command;

public interface TSCommand {
}
