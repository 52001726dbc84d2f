package com.galroto.ctf.base.util;

import com.galroto.ctf.base.SfSystemException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is used for storing properties of a bean in a hash map, which
 * points to a read method and write method for each property.
 *
 */
public class PropertyMap {

    private String mBeanName;
    private Map mPropertyMap = new HashMap();

    private static final String WRITE_KEY = "write";
    private static final String READ_KEY = "read";
    private static final String TYPE_KEY = "type";

    // TODO:
    // it would be nice to also be able to include the cache attribute
    // so we could maybe assign cached values on certain fields

    public PropertyMap(Class beanClass) {
        mBeanName = beanClass.getName();
        BeanInfo beanInfo = null;
        try {
            beanInfo = Introspector.getBeanInfo(beanClass);
        } catch (IntrospectionException e) {
            throw new SfSystemException(e);
        }
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {

            PropertyDescriptor property = properties[i];
            Map methodMap = new HashMap();
            methodMap.put(READ_KEY, property.getReadMethod());
            methodMap.put(WRITE_KEY, property.getWriteMethod());
            methodMap.put(TYPE_KEY, property.getPropertyType());
            mPropertyMap.put(property.getName(), methodMap);
        }
    }

    public String getBeanName() {
        return mBeanName;
    }

    private Map getMethodMap(String propertyName)
            throws UnknownPropertyException {
        if (!mPropertyMap.containsKey(propertyName)) {
            throw new UnknownPropertyException(propertyName);
        }
        return (Map) mPropertyMap.get(propertyName);
    }

    public Method getReadMethod(String propertyName)
            throws UnknownPropertyException {
        return (Method) getMethodMap(propertyName).get(READ_KEY);
    }

    public Method getWriteMethod(String propertyName)
            throws UnknownPropertyException {
        return (Method) getMethodMap(propertyName).get(WRITE_KEY);
    }

    public Set getPropertyNames() {
        return mPropertyMap.keySet();
    }
    
    public Class getType(String propertyName)
        throws UnknownPropertyException {
        return (Class) getMethodMap(propertyName).get(TYPE_KEY);
    }
    
    public int size() {
        return mPropertyMap.size();
    }

}
