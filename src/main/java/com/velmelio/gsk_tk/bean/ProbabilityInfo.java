/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.velmelio.gsk_tk.bean;

public class ProbabilityInfo {
}
