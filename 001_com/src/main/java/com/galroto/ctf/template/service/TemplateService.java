package com.galroto.ctf.template.service;

/**
 * The server's TemplateService, looked up by this library; the server hands in the implementation.
 */
public interface TemplateService {
}
