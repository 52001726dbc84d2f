package com.galroto.ctf.news.service;

/**
 * The server's NewsService, looked up by this library; the server hands in the implementation.
 */
public interface NewsService {
}
