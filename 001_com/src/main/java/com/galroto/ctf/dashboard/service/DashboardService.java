package com.galroto.ctf.dashboard.service;

/**
 * The server's DashboardService, looked up by this library; the server hands in the implementation.
 */
public interface DashboardService {
}
