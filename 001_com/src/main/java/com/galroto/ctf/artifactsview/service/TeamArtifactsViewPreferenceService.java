package com.galroto.ctf.artifactsview.service;

/**
 * The server's TeamArtifactsViewPreferenceService, looked up by this library; the server hands in the implementation.
 */
public interface TeamArtifactsViewPreferenceService {
}
