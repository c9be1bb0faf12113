package app.elsavel;

import com.bumptech.glide.m_2;

import java.io.IOException;

public interface KifuCodec {
    String encode(m_2 kifu) throws IOException;

    m_2 parse(String kifu);
}
