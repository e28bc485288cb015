package com.velmelio.gsk_teacher.bean;

/**
 * Nce2KjMsg reply with only a status ("1" is success).
 */
public class KJResInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
