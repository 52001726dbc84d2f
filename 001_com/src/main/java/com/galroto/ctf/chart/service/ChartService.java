package com.galroto.ctf.chart.service;

/**
 * The server's ChartService, looked up by this library; the server hands in the implementation.
 */
public interface ChartService {
}
