package com.galroto.ctf.common.annotation;

import com.galroto.ctf.common.server.types.LicenseType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to check whether the user has license to execute the EJB method
 * 
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredLicenseTypes {

    /**
     * @return List of required licenses
     */
    LicenseType[] value();

}
