// Stand-in for the B4A runtime's AbsObjectWrapper: a B4A type that wraps one Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	@SuppressWarnings("unchecked")
	public static AbsObjectWrapper<?> ConvertToWrapper(AbsObjectWrapper<?> wrapper, Object object) {
		((AbsObjectWrapper<Object>) wrapper).setObject(object);
		return wrapper;
	}
}
