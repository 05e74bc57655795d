package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers to convert json keyframe arrays into properly bounded lists of keyframes.
 */
class KeyframeListParser {
  /**
   * Only the "k" key is read; every other key in the object is skipped.
   */
  static JsonReader.Options keyOptions = JsonReader.Options.of("k");

  static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition,
      float scale, KeyframeValueParser<T> valueParser, boolean multiDimensional) throws IOException {
    List<Keyframe<T>> keyframes = new ArrayList<>();

    // An expression string is not consumed. The warning is recorded and an empty list is returned.
    if (reader.peek() == JsonReader.Token.STRING) {
      composition.addWarning("Lottie doesn't support expressions.");
      return keyframes;
    }

    reader.beginObject();
    while (reader.hasNext()) {
      if (reader.selectName(keyOptions) != 0) {
        reader.skipValue();
      } else {
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
          reader.beginArray();
          // An array that starts with a number is one static value, such as [x, y], not a list of
          // keyframes.
          if (reader.peek() == JsonReader.Token.NUMBER) {
            // For properties in which the static value is an array of numbers.
            keyframes.add(KeyframeEntryParser.parse(reader, composition, scale,
                valueParser, false, multiDimensional));
          } else {
            while (reader.hasNext()) {
              keyframes.add(KeyframeEntryParser.parse(reader, composition, scale,
                  valueParser, true, multiDimensional));
            }
          }
          reader.endArray();
        } else {
          // A bare value that is not an array is also a single static keyframe.
          keyframes.add(KeyframeEntryParser.parse(reader, composition, scale,
                  valueParser, false, multiDimensional));
        }
      }
    }
    reader.endObject();

    // Linking runs only after every keyframe is read, because each end frame comes from the next
    // entry.
    linkKeyframes(keyframes);

    return keyframes;
  }

  /**
   * Set the end frame on each keyframe to be the start frame of the following keyframe, and
   * take over the following start value where the end value is missing.
   */
  public static <T> void linkKeyframes(List<? extends Keyframe<T>> keyframes) {
    int size = keyframes.size();
    // An empty array (or an object with no "k") has nothing to link.
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size - 1; i++) {
      Keyframe<T> keyframe = keyframes.get(i);
      Keyframe<T> nextKeyframe = keyframes.get(i + 1);
      // Example: start frames 0, 10 and 25 give end frames 10 and 25. The last end frame is left
      // unchanged.
      keyframe.endFrame = nextKeyframe.startFrame;
      if (keyframe.endValue == null && nextKeyframe.startValue != null) {
        keyframe.endValue = nextKeyframe.startValue;
        // The path is rebuilt because its end value was just filled in.
        if (keyframe instanceof PathKeyframe) {
          ((PathKeyframe) keyframe).createPath();
        }
      }
    }
    Keyframe<?> lastKeyframe = keyframes.get(size - 1);
    // A lone keyframe is kept even when incomplete.
    if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null)
        && keyframes.size() > 1) {
      // An incomplete last keyframe is dropped once it has served as the previous end frame.
      keyframes.remove(lastKeyframe);
    }
  }
}
