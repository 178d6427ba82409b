package camera;

public class ConfigHolder {
}
