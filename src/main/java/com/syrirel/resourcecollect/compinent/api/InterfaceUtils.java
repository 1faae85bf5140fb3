package com.syrirel.resourcecollect.compinent.api;

/**
 * Callbacks shared by the moment lists and the report dialog.
 */
public class InterfaceUtils {
    /** "举报" was chosen on the moment with this id. */
    public interface addReport {
        void onClick(int momentId);
    }

    /** A report reason (ReportData value) was confirmed. */
    public interface setReport {
        void onClick(int value);
    }
}
