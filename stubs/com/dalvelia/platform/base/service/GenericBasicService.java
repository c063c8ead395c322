// Stand-in for the maker's platform: the basic operations of a service on one entity.
package com.dalvelia.platform.base.service;

import java.io.Serializable;

public interface GenericBasicService<T, ID extends Serializable> {

	T get(ID id);

	void save(T entity);

	void update(T entity);

	void delete(T entity);

}
