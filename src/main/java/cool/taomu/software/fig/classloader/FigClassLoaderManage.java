/*
 * Creates an instance of a class through its no-argument constructor.
 */
package cool.taomu.software.fig.classloader;

public class FigClassLoaderManage {

	/**
	 * 用无参构造方法创建这个类的新实例
	 */
	public Object getBean(Class<?> zlass) throws Exception {
		// getDeclaredConstructor throws NoSuchMethodException when the class has no no-argument
		// constructor, and the tests expect that exception to reach borrowers.
		return zlass.getDeclaredConstructor().newInstance();
	}

}
