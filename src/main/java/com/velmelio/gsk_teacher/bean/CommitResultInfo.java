package com.velmelio.gsk_teacher.bean;

/**
 * Reply of the Nce2KjMsg / Nce2KeJianMsg writes: status "1" is success, "0" the row does not
 * exist (or the account is taken), "2"/"3" a duplicate Chinese/English name, "-1" a server failure.
 */
public class CommitResultInfo {
    public String status;

    public String getStatus() {
        return status;
    }
}
