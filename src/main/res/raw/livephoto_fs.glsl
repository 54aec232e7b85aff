#version 300 es
#extension GL_OES_EGL_image_external_essl3 : require
precision mediump float;
// The video comes from an external texture (unit 1), the still frames from a 2D one (unit 0).
uniform samplerExternalOES videoTexture;
uniform sampler2D frameTexture;
uniform bool isVideo;
// alpha fades the picture in; blur (0 to 1) widens a 3x3 box filter.
uniform float alpha;
uniform float blur;
in vec2 vTexCoord;
out vec4 fragColor;

vec4 pick(vec2 uv) {
    return isVideo ? texture(videoTexture, uv) : texture(frameTexture, uv);
}

void main() {
    vec4 sum = vec4(0.0);
    float offset = blur * 0.01;
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += pick(vTexCoord + vec2(float(x), float(y)) * offset);
        }
    }
    fragColor = vec4(sum.rgb / 9.0, alpha);
}
