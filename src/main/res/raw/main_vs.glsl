#version 300 es
layout(location = 0) in vec2 position;
layout(location = 1) in vec2 texcoord;
uniform mat4 mvp;
out vec2 vTexCoord;

void main() {
    gl_Position = mvp * vec4(position, 0.0, 1.0);
    vTexCoord = texcoord;
}
