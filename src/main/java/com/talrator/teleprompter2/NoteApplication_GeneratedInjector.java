/*
 * Declares a single injection method for NoteApplication, which SingletonC below implements.
 */
package com.talrator.teleprompter2;

public interface NoteApplication_GeneratedInjector {
  void injectNoteApplication(NoteApplication noteApplication);
}
