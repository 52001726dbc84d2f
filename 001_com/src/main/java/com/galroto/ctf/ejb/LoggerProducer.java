package com.galroto.ctf.ejb;

import com.galroto.ctf.base.logging.Logger;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;

/**
 * Produces the loggers that beans inject.
 */
public class LoggerProducer {
  /**
   * @return A logger named after the class it is injected into
   */
  @Produces
  public Logger getLogger(InjectionPoint injectionPoint) {
    return Logger.getLogger(injectionPoint.getMember().getDeclaringClass());
  }
}
