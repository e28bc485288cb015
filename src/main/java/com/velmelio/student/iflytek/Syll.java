package com.velmelio.student.iflytek;

/**
 * One syllable of an evaluated Word (Word.sylls); nothing in the sources reads a member of it.
 */
public class Syll {
}
