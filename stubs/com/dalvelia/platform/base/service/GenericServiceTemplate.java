// Stand-in for the maker's platform: a service on one entity through Spring's
// Hibernate 3 support, each public method in a transaction.
package com.dalvelia.platform.base.service;

import com.dalvelia.common.db.builder.ConditionBuilder;

import ec.common.PageSortModel;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class GenericServiceTemplate<T, ID extends Serializable> implements GenericBasicService<T, ID> {

	private final Class<T> entityClass;

	private HibernateTemplate hibernateTemplate;

	@SuppressWarnings("unchecked")
	public GenericServiceTemplate() {
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	@Override
	public T get(ID id) {
		return hibernateTemplate.get(entityClass, id);
	}

	@Override
	public void save(T entity) {
		hibernateTemplate.saveOrUpdate(entity);
	}

	@Override
	public void update(T entity) {
		hibernateTemplate.update(entity);
	}

	@Override
	public void delete(T entity) {
		hibernateTemplate.delete(entity);
	}

	public void evict(Object entity) {
		hibernateTemplate.evict(entity);
	}

	public List<T> findList(String hql, Map<String, Object> params) {
		return findList(hql, params, null);
	}

	/** Runs the query with named parameters; a PageSortModel limits the rows to its page. */
	public List<T> findList(final String hql, final Map<String, Object> params, final PageSortModel<T> psm) {
		return hibernateTemplate.execute(new HibernateCallback<List<T>>() {
			@SuppressWarnings("unchecked")
			public List<T> doInHibernate(Session session) {
				Query query = query(session, hql, params);
				if (psm != null) {
					query.setFirstResult((psm.getPage() - 1) * psm.getPageSize()).setMaxResults(psm.getPageSize());
				}
				return query.list();
			}
		});
	}

	public List<T> findList(ConditionBuilder conditions, PageSortModel<T> psm) {
		return findList("from " + entityClass.getName() + conditions.getWhere(), conditions.getParams(), psm);
	}

	@SuppressWarnings("unchecked")
	public T unique(final String hql, final Map<String, Object> params) {
		return hibernateTemplate.execute(new HibernateCallback<T>() {
			public T doInHibernate(Session session) {
				return (T) query(session, hql, params).uniqueResult();
			}
		});
	}

	private static Query query(Session session, String hql, Map<String, Object> params) {
		Query query = session.createQuery(hql);
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				query.setParameter(param.getKey(), param.getValue());
			}
		}
		return query;
	}

}
