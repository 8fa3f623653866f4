/*
 * Converts a request parameter used directly as a string id into the entity fetched through the
 * service.
 */
package com.evlavik.struts2.common.model.converters;

import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;
import com.evlavik.struts2.common.model.service.GenericService;

import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

public abstract class GenericStringIdBeanConverter<T, DaoType> extends StrutsTypeConverter {
	
	protected GenericService<T, String, DaoType> service;
	
	public GenericStringIdBeanConverter(GenericService<T, String, DaoType> service) {
		this.service = service;
	}
	
	
    @Override
    public T convertFromString(Map context, String values[], Class toClass) {
        String id = values[0];
        // An empty string yields null. Whitespace such as " " is not empty and is passed to the
        // service as is.
        if (id.isEmpty()) {
        	return null;
        }
        // No parsing happens, so this converter never raises TypeConversionException.
        // EntityIdIsNullException is swallowed and yields null.
        try {
			return service.getById(id);
		} catch (EntityIdIsNullException e) {
			// skip
		}
		return null;
    }
   
    @Override
    public String convertToString(Map context, Object object) {
        return object.toString();
    }
	
	

}
