package com.galroto.ctf.statistics.service;

/**
 * The server's StatisticsService, looked up by this library; the server hands in the implementation.
 */
public interface StatisticsService {
}
