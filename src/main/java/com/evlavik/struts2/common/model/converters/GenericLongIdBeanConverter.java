/*
 * Converts a request parameter holding a long id into the entity fetched through the service, and
 * an entity back to text through its toString.
 */
package com.evlavik.struts2.common.model.converters;

import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;
import com.evlavik.struts2.common.model.service.GenericService;
import com.opensymphony.xwork2.conversion.TypeConversionException;

import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

public abstract class GenericLongIdBeanConverter<T, DaoType> extends StrutsTypeConverter {
	
	protected GenericService<T, Long, DaoType> service;
	
	public GenericLongIdBeanConverter(GenericService<T, Long, DaoType> service) {
		this.service = service;
	}
	
	
    @Override
    public T convertFromString(Map context, String values[], Class toClass) {
        // Only the first value counts. An empty string yields null without calling the service.
        String idStr = values[0];
        if (idStr.isEmpty()) {
        	return null;
        }
        try {
            // The id may range up to Long.MAX_VALUE. "9223372036854775808", or any non-numeric
            // text, raises NumberFormatException, which becomes TypeConversionException.
            Long id = Long.parseLong(idStr);
            try {
				// EntityIdIsNullException ends in a null result rather than an error.
				return service.getById(id);
			} catch (EntityIdIsNullException e) {
				// skip
			}
			return null;
        } catch (NumberFormatException e) {
            throw new TypeConversionException();
        }
    }
   
    @Override
    public String convertToString(Map context, Object object) {
        return object.toString();
    }
	
	

}
