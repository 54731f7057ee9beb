package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model;

import java.io.Serializable;

/**
 * One line of the course study statistics.
 */
public class AcademyCourseCalculation implements Serializable {
    private String type;
    private String value;
    private String classes;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getClasses() {
        return classes;
    }
}
