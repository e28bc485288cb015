package com.velmelio.student.iflytek;

/**
 * Base of the speech evaluation results (FinalResult); nothing in the sources reads a member of it.
 */
public class Result {
}
