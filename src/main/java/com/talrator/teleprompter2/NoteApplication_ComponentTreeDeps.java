/*
 * Declares an empty final class with no members, fields or state.
 */
package com.talrator.teleprompter2;

public final class NoteApplication_ComponentTreeDeps {
}
