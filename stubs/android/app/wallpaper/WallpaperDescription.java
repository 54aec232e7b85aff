package android.app.wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the API 36 platform class, which the SDK 35 class path lacks. It carries the id and
 * the description lines that a wallpaper is applied with; the Builder is how the platform makes one.
 */
public final class WallpaperDescription {
    private final String id;
    private final List<CharSequence> description;

    private WallpaperDescription(String id, List<CharSequence> description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public List<CharSequence> getDescription() {
        return description;
    }

    public static final class Builder {
        private String id;
        private List<CharSequence> description = new ArrayList<>();

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setDescription(List<CharSequence> description) {
            this.description = new ArrayList<>(description);
            return this;
        }

        public WallpaperDescription build() {
            return new WallpaperDescription(id, description);
        }
    }
}
