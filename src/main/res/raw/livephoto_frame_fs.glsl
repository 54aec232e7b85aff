#version 300 es
precision mediump float;
uniform sampler2D frameTexture;
// alpha fades the picture in; blur (0 to 1) widens a 3x3 box filter.
uniform float alpha;
uniform float blur;
in vec2 vTexCoord;
out vec4 fragColor;

void main() {
    vec4 sum = vec4(0.0);
    float offset = blur * 0.01;
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += texture(frameTexture, vTexCoord + vec2(float(x), float(y)) * offset);
        }
    }
    fragColor = vec4(sum.rgb / 9.0, alpha);
}
