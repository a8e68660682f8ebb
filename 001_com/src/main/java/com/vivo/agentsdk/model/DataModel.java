package com.vivo.agentsdk.model;

/** The data models' callbacks under the name the DAOs use: those of DataListener. */
public interface DataModel extends DataListener {
}
