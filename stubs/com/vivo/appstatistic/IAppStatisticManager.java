package com.vivo.appstatistic;

/**
 * Stand-in for the phone maker's app usage statistics service interface (a system service of the
 * maker's phones; no registry serves it). The agent only holds a reference to it.
 */
public interface IAppStatisticManager {
}
