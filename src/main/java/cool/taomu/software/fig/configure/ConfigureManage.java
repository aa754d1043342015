/*
 * Reads config.yml from the classpath root and binds it with SnakeYAML onto a ConfigureEntity
 * tree.
 */
package cool.taomu.software.fig.configure;

import cool.taomu.software.fig.configure.entity.ConfigureEntity;

import java.io.InputStream;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.yaml.snakeyaml.Yaml;

public class ConfigureManage {

	/**
	 * 从 classpath 根目录读取 config.yml
	 */
	public static ConfigureEntity loadConfig() {
		try (InputStream input = ConfigureManage.class.getClassLoader().getResourceAsStream("config.yml")) {
			return new Yaml().loadAs(input, ConfigureEntity.class);
		} catch (Throwable th) {
			// sneakyThrow rethrows checked failures such as IOException unchanged without
			// declaring them, so callers see the original exception.
			throw Exceptions.sneakyThrow(th);
		}
	}

}
