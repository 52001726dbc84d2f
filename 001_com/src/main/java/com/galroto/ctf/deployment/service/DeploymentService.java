package com.galroto.ctf.deployment.service;

/**
 * The server's DeploymentService, looked up by this library; the server hands in the implementation.
 */
public interface DeploymentService {
}
